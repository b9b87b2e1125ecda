/*
 * Contract for list entries that bind to and unbind from a refreshable adapter.
 */
package com.linecorp.conference.list;

public interface AdapterItem {

    void attach(Refreshable adapter);
    
    void detach();
}
