package com.mivoria.z1.databinding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivoria.z1.R;
import com.mivoria.z1.view.TitleView;

/**
 * Written by hand in place of the class the data binding compiler generates for layout activity_pairing_energy_switch:
 * its views by id; the layout has no variables or expressions.
 */
public class ActivityPairingEnergySwitchBinding extends ViewDataBinding {
    public final TitleView titleView;
    public final CardView card1;
    public final CardView card2;

    public ActivityPairingEnergySwitchBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        titleView = root.findViewById(R.id.titleView);
        card1 = root.findViewById(R.id.card1);
        card2 = root.findViewById(R.id.card2);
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
