/* Stand-in for Play services tasks (outside code): a small working replacement; listeners run on the main looper. */
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
