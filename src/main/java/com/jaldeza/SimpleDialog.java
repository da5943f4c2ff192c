/*
 * Base for dialog builders. show() creates the DialogFragment class given at construction by name,
 * passes the Bundle from a() as its arguments, and shows it under the class's simple name.
 * Subclasses supply a() and b().
 */
package com.jaldeza;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.os.Bundle;

/**
 * 다이얼로그 프래그먼트를 만드는 빌더의 기반 클래스.
 * 하위 클래스는 인자 Bundle(a)과 자기 자신(b)을 제공한다.
 */
public abstract class SimpleDialog {

    /**
     * 문자열 리소스를 읽을 컨텍스트.
     */
    protected final Context b;

    private final FragmentManager fragmentManager;

    private final Class dialogClass;

    public SimpleDialog(Context context, FragmentManager fragmentManager, Class dialogClass) {
        // The application context is kept, not the caller's context, so the builder holds no
        // reference to an activity; it is the context for Fragment.instantiate.
        this.b = context.getApplicationContext();
        this.fragmentManager = fragmentManager;
        this.dialogClass = dialogClass;
    }

    /**
     * 다이얼로그 프래그먼트에 넘길 인자를 만든다.
     */
    protected abstract Bundle a();

    /**
     * 체이닝을 위해 자기 자신을 돌려준다.
     */
    protected abstract SimpleDialog b();

    /**
     * 인자를 넣은 다이얼로그 프래그먼트를 만들어 보여준다.
     */
    public final DialogFragment show() {
        DialogFragment fragment = (DialogFragment) Fragment.instantiate(b, dialogClass.getName(), a());
        // The tag is the simple class name, so every dialog of one class shares the same tag.
        fragment.show(fragmentManager, dialogClass.getSimpleName());
        return fragment;
    }
}
