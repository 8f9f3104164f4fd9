package com.soldazo.personalvault;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/*
    A class used to save inventory data to a serialized object
 */
public class VaultInventory implements Serializable {
    private static final long serialVersionUID = -9175798994666660649L;
    /**
     * Keyed by slot index; empty slots have no entry.
     */
    public Map<Integer, VaultItem> items = new HashMap<>();
}
