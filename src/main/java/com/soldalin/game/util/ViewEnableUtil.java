package com.soldalin.game.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import io.reactivex.Observable;

import java.util.List;

public class ViewEnableUtil {
    /**
     * Fails on the first blank field; with checkNumberPhone false no field is checked. buffer
     * collects one value per field.
     */
    private static Observable<List<Boolean>> getEnableObservable(boolean checkNumberPhone, EditText...editTexts) {
        return Observable.fromArray(editTexts)
                .flatMap(editText -> {
                    if (!checkNumberPhone || !TextUtils.isEmpty(editText.getText().toString().trim())) {
                        return Observable.just(true);
                    } else {
                        return Observable.error(new RuntimeException());
                    }
                }).buffer(editTexts.length);
    }

    public static void verificationEditText(View btnView, EditText... editTexts) {
        verificationEditText(true, btnView, editTexts);
    }

    public static void verificationEditText(boolean checkNumberPhone, View btnView, EditText... editTexts) {
        // The button ends up enabled only if every checked field has non-blank text.
        getEnableObservable(checkNumberPhone, editTexts).subscribe(booleans -> {
            btnView.setEnabled(true);
        }, throwable -> {
            btnView.setEnabled(false);
        }).dispose();
    }
}
