/*
 * Callback that receives the id of a removed member.
 */
package com.linecorp.conference.list;

public interface ItemRemoveListener {

    void onItemRemoved(String memberId);
}
