package com.drarelio.android.booking.panel;

/**
 * Interface definition which can be implemented wherever we need to display
 * input views for user input
 */

public interface IInputPanel<T> {

    /**
     * Pushes the held data model into the input views.
     */
    public void fillViews();

    /**
     * 1/ If panel data model is empty, then copy the data model to
     * the panel instance. Meaning the panel shall keep a reference
     * to this data model.
     * 2/ Else (if panel data model is not empty), then copy each
     * data member from the new data model to the existing data model.
     * 3/ After copying, call fillViews()
     */
    public void populateFromModel(T model);

    public boolean validateInputs();

    /**
     * Reads the views back into the data model and returns it.
     */
    public T saveToModel();
}
