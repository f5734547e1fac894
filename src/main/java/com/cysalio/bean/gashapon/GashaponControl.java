/*
 * A ViewModel, so the flag outlives configuration changes; getData is null until the first value
 * is set.
 */
package com.cysalio.bean.gashapon;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The gashapon room's state: whether the machine may be played now.
 */
public class GashaponControl extends ViewModel {
    private final MutableLiveData<Boolean> data = new MutableLiveData<>();

    public MutableLiveData<Boolean> getData() {
        return data;
    }
}
