/*
 * Builds the AdapterDelegate matching a layout code for CompositeListAdapter, passing the shared
 * maps and the last key straight to the chosen constructor.
 */
package com.linecorp.conference.common;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

final class DelegateFactory
{
    // 0: empty, 1: single adapter, 2: sections with headers
    static AdapterDelegate createDelegate(int viewType, Context context, SparseArray adapters, SparseIntArray titleResIds,
        int lastIndex)
    {
        // Any code other than 0, 1 or 2 leaves this null, and the caller receives a null delegate.
        AdapterDelegate delegate = null;
        switch (viewType)
        {
          case 2:
          {
              delegate = new SectionedAdapterDelegate(context, adapters, titleResIds, lastIndex);
              break;
          }
          case 0:
          {
              delegate = new EmptyAdapterDelegate(context, adapters, titleResIds, lastIndex);
              break;
          }
          case 1:
          {
              delegate = new SingleAdapterDelegate(context, adapters, titleResIds, lastIndex);
              break;
          }
        }
        return delegate;
    }
}
