/*
 * A named aspect with a value and a sub-value, plus three comparisons whose rules are left to
 * implementations.
 */
package com.valrotra.xbrletl.meta;

/**
 * Aspect
 * 
 */
public interface Aspect {

    public String getValue();

    public String getSubValue();

    public String getName();

    public boolean compare1(Aspect aspect);

    public boolean compare2(Aspect aspect);

    public boolean compare3(Aspect aspect);
}
