/*
 * Picks the first FACT field whose required aspects all appear among an instance's aspects and
 * whose excluded aspects match no instance aspect under compare2. Fields are tried in the
 * iteration order of the FACT collection. A null result means no field fits.
 */
package com.valrotra.xbrletl.meta;

import java.util.Collection;
import java.util.Iterator;

/**
 * MinimumFieldMatcher
 * 
 */
public class MinimumFieldMatcher extends AbstractFieldMatcher {
    
    public MinimumFieldMatcher(final Fields fields) {
        super(fields);
    }
    
    @Override
    public FactField matchFactField(final AspectContainer aspectContainer) {
        
        final Collection<FactField> col = this.fields.getFields(FIELD_FACET.FACT);
        final Iterator<FactField> itr = col.iterator();
        FactField f = null;
        final Collection<Aspect> instanceAspects = aspectContainer.getAspects();
        while(itr.hasNext()) {
            f = itr.next();
            if (this.match(f, instanceAspects)) {
                break;
            }
            // The reset makes the method return null, not the last field tried, when the loop runs
            // off the end.
            f = null;
        }
        return f;
    }
    
    private boolean match(final FactField f, final Collection<Aspect> instanceAspects) {
        
        boolean status = false;
        // containsAll relies on equals over the instance aspects, so a field with no required
        // aspects passes this test.
        if(instanceAspects.containsAll(f.getAspectContainer().getAspects())) {
            // Exclusion uses compare2 rather than equals, and one true compare2 between any
            // instance aspect and any excluded aspect rejects the field at once.
            for(final Aspect excludeAspect : f.getExcludedAspectContainer().getAspects()) {
                for(final Aspect instanceAspect : instanceAspects) {
                    if(instanceAspect.compare2(excludeAspect)){
                        return false;
                    }
                }
            }
            status = true;
        }
        return status;
    }
}
