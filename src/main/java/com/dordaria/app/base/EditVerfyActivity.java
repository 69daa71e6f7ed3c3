package com.dordaria.app.base;

import android.os.Bundle;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.List;

/**
 * A screen whose form fields carry Saripaar rules (@NotEmpty, @Order): validator.validate()
 * calls onValidationSucceeded, or shows the first broken rule's message.
 */
public class EditVerfyActivity extends BaseActivity implements Validator.ValidationListener {

    protected Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        showToast(errors.get(0).getCollatedErrorMessage(this));
    }
}
