/*
 * Base fragment that inflates a layout chosen by the subclass, binds its views with ButterKnife
 * and creates a progress dialog. It then calls setUpView and setUpData, in that order, before
 * returning the view. Subclasses move forward by adding a fragment into the rl_container view with
 * a back-stack entry and slide animations, and move back by popping that stack. The binding made
 * in onCreateView is released in onDestroyView, and lifecycleSubject emits PAUSE on every onPause.
 */
package com.calvatra.hengan.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvatra.hengan.R;
import com.calvatra.hengan.widget.dialog.CustomProgressDialog;

import rx.subjects.PublishSubject;

public abstract class BaseTrainFragment extends Fragment {

    /**
     * A PublishSubject only delivers events emitted after a subscriber joins; within this class
     * the only event emitted is PAUSE.
     */
    protected final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    private Context mContext;
    private View mContentView;
    private Unbinder mUnBinder;

    protected CustomProgressDialog progressDialog;
    protected int addFirst;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(setLayoutResourceID(), container, false);
        // Created before the subclass hooks run, so setUpView and setUpData can already show it.
        progressDialog = new CustomProgressDialog(getContext());
        mUnBinder = ButterKnife.bind(this, mContentView);
        // Set before the hooks below, so getMContext can be used inside them.
        mContext = getContext();
        init();
        // Views are already bound at this point, so setUpView can use @BindView fields; setUpData
        // always runs after it.
        setUpView();
        setUpData();
        return mContentView;
    }

    private void init() {

    }

    protected abstract int setLayoutResourceID();

    protected abstract void setUpView();

    protected abstract void setUpData();

    public View getContentView() {
        return mContentView;
    }

    protected Context getMContext() {
        return mContext;
    }

    protected void toNextFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // With a null name, the entry can only be removed by popping in order, as back() does.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        // add rather than replace keeps the current fragment under the new one; the host layout
        // must contain rl_container.
        fragmentTransaction.add(R.id.rl_container,fragment).commit();
    }

    protected void back() {
        // getFragmentManager returns null once the fragment is detached, and this check skips the
        // pop in that case.
        if (getFragmentManager()!=null) {
            getFragmentManager().popBackStack();
        }
    }

    protected void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open, so it
        // only runs when the view is not already the active input target.
        if (imm != null && !imm.isActive(editText)) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView; a later onCreateView binds them
        // afresh.
        mUnBinder.unbind();
    }
}
