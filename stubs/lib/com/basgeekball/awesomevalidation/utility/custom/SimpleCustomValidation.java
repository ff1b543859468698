// Stand-in for the AwesomeValidation library, which no registry serves here: one rule that a
// field's text must pass.
package com.basgeekball.awesomevalidation.utility.custom;

public interface SimpleCustomValidation {
    boolean compare(String input);
}
