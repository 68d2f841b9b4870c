package com.mivoria.z1.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivoria.z1.R;
import com.mivoria.z1.view.TitleView;

/**
 * Written by hand in place of the class the data binding compiler generates for layout activity_pairing_energy_switch_study:
 * its views by id; the layout has no variables or expressions.
 */
public class ActivityPairingEnergySwitchStudyBinding extends ViewDataBinding {
    public final TitleView titleView;
    public final Button btComplete;
    public final TextView tvTimer;

    public ActivityPairingEnergySwitchStudyBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        titleView = root.findViewById(R.id.titleView);
        btComplete = root.findViewById(R.id.btComplete);
        tvTimer = root.findViewById(R.id.tvTimer);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
