package androidx.databinding;

import android.view.View;

import com.mivoria.z1.R;
import com.mivoria.z1.databinding.ActivityDeviceDetailsBinding;
import com.mivoria.z1.databinding.ActivityPairingEnergySwitchBinding;
import com.mivoria.z1.databinding.ActivityPairingEnergySwitchStudyBinding;

/**
 * Written by hand in place of the mapper the data binding compiler generates (DataBindingUtil creates
 * it): gives the binding class of each layout the app inflates through DataBindingUtil.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_device_details) {
            return new ActivityDeviceDetailsBinding(component, view);
        } else if (layoutId == R.layout.activity_pairing_energy_switch) {
            return new ActivityPairingEnergySwitchBinding(component, view);
        } else if (layoutId == R.layout.activity_pairing_energy_switch_study) {
            return new ActivityPairingEnergySwitchStudyBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
