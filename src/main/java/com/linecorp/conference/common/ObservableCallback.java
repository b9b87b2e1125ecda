/*
 * Callback that receives an Observable and the value it should deliver.
 */
package com.linecorp.conference.common;

import java.util.Observable;

public interface ObservableCallback
{
    void onChanged(Observable observable, Object value);
}
