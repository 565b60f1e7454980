package com.renvolia.templateapp;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each data binding layout of the app to its binding class. The layouts are in the form the data
 * binding compiler leaves them: the root is tagged "layout/NAME_0", the bound views "binding_N".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  interface BindingFactory {
    ViewDataBinding create(DataBindingComponent component, View root);
  }

  private static final SparseArray<BindingFactory> FACTORIES = new SparseArray<>();
  private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

  static {
    add("fragment_privacy_policy_uninstall", R.layout.fragment_privacy_policy_uninstall,
        com.renvolia.templateapp.consent.databinding.FragmentPrivacyPolicyUninstallBindingImpl::new);
    add("activity_privacy_policy", R.layout.activity_privacy_policy,
        com.renvolia.templateapp.consent.databinding.ActivityPrivacyPolicyBindingImpl::new);
    add("fragment_privacy_policy", R.layout.fragment_privacy_policy,
        com.renvolia.templateapp.consent.databinding.FragmentPrivacyPolicyBindingImpl::new);
    add("fragment_sleep_timer", R.layout.fragment_sleep_timer,
        com.renvolia.templateapp.databinding.FragmentSleepTimerBindingImpl::new);
    add("fragment_action_bottom_sheet", R.layout.fragment_action_bottom_sheet,
        com.renvolia.templateapp.databinding.FragmentActionBottomSheetBindingImpl::new);
    add("drawer_station_view", R.layout.drawer_station_view,
        com.renvolia.templateapp.databinding.DrawerStationViewBindingImpl::new);
    add("view_playbar", R.layout.view_playbar, com.renvolia.templateapp.databinding.ViewPlaybarBindingImpl::new);
    add("fragment_alarm_settings", R.layout.fragment_alarm_settings,
        com.renvolia.templateapp.databinding.FragmentAlarmSettingsBindingImpl::new);
    add("fragment_alarm_settings_days", R.layout.fragment_alarm_settings_days,
        com.renvolia.templateapp.databinding.FragmentAlarmSettingsDaysBindingImpl::new);
    add("fragment_settings", R.layout.fragment_settings,
        com.renvolia.templateapp.databinding.FragmentSettingsBindingImpl::new);
    add("fragment_push_notification_token", R.layout.fragment_push_notification_token,
        com.renvolia.templateapp.databinding.FragmentPushNotificationTokenBindingImpl::new);
  }

  private static void add(String name, int layoutId, BindingFactory factory) {
    FACTORIES.put(layoutId, factory);
    LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    BindingFactory factory = FACTORIES.get(layoutId);
    if (factory == null) {
      return null;
    }
    Object tag = view.getTag();
    if (!LAYOUT_IDS.containsKey(tag)) {
      throw new RuntimeException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }
    return factory.create(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int id) {
    return id == BR.viewModel ? "viewModel" : id == BR._all ? "_all" : null;
  }
}
