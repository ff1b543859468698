// Stand-in for the AwesomeValidation library, which no registry serves here: a small working
// replacement with only the members the app calls. Rules are kept in the order they are added;
// validate() checks each field's rules in that order and sets the first failing rule's message as
// the field's error.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private final List<Rule> rules = new ArrayList<>();

    /** BASIC is the only style, so it needs no keeping. */
    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, SimpleCustomValidation validation, int errMsgId) {
        rules.add(new Rule(activity, viewId, validation, errMsgId));
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgId);
    }

    public void addValidation(Activity activity, int viewId, final Pattern pattern, int errMsgId) {
        addValidation(activity, viewId, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return pattern.matcher(input).matches();
            }
        }, errMsgId);
    }

    public boolean validate() {
        Set<Integer> failed = new HashSet<>();
        for (Rule rule : rules) {
            if (failed.contains(rule.viewId)) {
                continue;
            }
            EditText field = (EditText) rule.activity.findViewById(rule.viewId);
            if (rule.validation.compare(field.getText().toString())) {
                field.setError(null);
            } else {
                field.setError(rule.activity.getString(rule.errMsgId));
                failed.add(rule.viewId);
            }
        }
        return failed.isEmpty();
    }

    private static class Rule {
        final Activity activity;
        final int viewId;
        final SimpleCustomValidation validation;
        final int errMsgId;

        Rule(Activity activity, int viewId, SimpleCustomValidation validation, int errMsgId) {
            this.activity = activity;
            this.viewId = viewId;
            this.validation = validation;
            this.errMsgId = errMsgId;
        }
    }
}
