/*
 * Keeps aspects two ways: in a map keyed by aspect name, or by value for dimension aspects, and in
 * a list in insertion order. A later aspect with the same key replaces the earlier one in the map,
 * but both stay in the list.
 */
package com.valrotra.xbrletl.impl.meta;

import com.valrotra.xbrletl.meta.Aspect;
import com.valrotra.xbrletl.meta.AspectContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AspectContainerImpl implements AspectContainer {
    private final Map<String, Aspect> map;
    private final List<Aspect> aspectLst;

    public AspectContainerImpl() {
        map = new HashMap<String, Aspect>(5);
        aspectLst = new ArrayList<Aspect>(5);
    }

    private AspectContainerImpl(Map<String, Aspect> map, List<Aspect> aspectLst) {
        this.map = new HashMap<String, Aspect>(map);
        this.aspectLst = new ArrayList<Aspect>(aspectLst);

    }

    @Override
    public Collection<Aspect> getAspects() {
        return map.values();
    }

    @Override
    public Aspect getAspectValue(String fieldAspect) {
        return map.get(fieldAspect);
    }

    public void addFieldAspectValue(Aspect fa) {
        // dimension aspects are keyed by their dimension name, others by aspect name
        String key = "dimension".equalsIgnoreCase(fa.getName()) ?
                fa.getValue() : fa.getName();
        // Example: two "dimension" aspects with values D1 and D2 get separate keys, while two
        // "period" aspects share one key, so getAspects and getAspectValue return only the last.
        map.put(key, fa);
        aspectLst.add(fa);
    }

    @Override
    public Collection<Aspect> getOrderedAspects() {
        return Collections.unmodifiableList(aspectLst);
    }


    @Override
    public AspectContainer clone() {
        // The map and list are copied, so adding to the clone leaves this container unchanged; the
        // Aspect objects themselves are shared.
        return new AspectContainerImpl(map, aspectLst);
    }
}
