// Stand-in for the AwesomeValidation library, which no registry serves here: the style the app
// uses, errors set on the fields themselves.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle { BASIC }
