/*
 * Keeps a set of on/off Compatibility flags in a BitSet indexed by each constant's ordinal; set
 * and unset lock the instance while they write.
 */
package com.calnelor.ultraman.oqsengine.sdk.compatibilty;

import com.calnelor.ultraman.oqsengine.pojo.compatible.Compatibility;

import java.util.BitSet;

public class CompatibilityLine {

    private BitSet compatibilityBitSet;

    public CompatibilityLine() {
        compatibilityBitSet = new BitSet();
    }

    public synchronized void set(Compatibility compatibility) {
        int idx = compatibility.ordinal();
        compatibilityBitSet.set(idx, true);
    }

    public synchronized void unset(Compatibility compatibility) {
        int idx = compatibility.ordinal();
        compatibilityBitSet.set(idx, false);
    }

    public boolean is(Compatibility compatibility) {
        int idx = compatibility.ordinal();
        // A flag that was never set reads false, so a fresh line returns false for every constant.
        return compatibilityBitSet.get(idx);
    }
}
