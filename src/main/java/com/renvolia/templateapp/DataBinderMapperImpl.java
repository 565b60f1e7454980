/*
 * Keeps two tables, filled once when the class loads: layout id to a factory for its binding, and
 * root tag to layout id. getDataBinder looks up the factory by layout id, checks the root's tag
 * against the known tags and builds the binding. getLayoutId maps a tag back to its layout id, and
 * convertBrIdToString turns BR ids into their names. Unknown layouts and tags give null or 0
 * rather than an error, but a known layout whose root carries an unknown tag throws.
 */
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

  /**
   * Builds a binding on a root that is already inflated; each entry is a method reference to a
   * binding class's constructor.
   */
  interface BindingFactory {
    ViewDataBinding create(DataBindingComponent component, View root);
  }

  /**
   * Keyed by R.layout id, and get returns null for an id that was never put; a second put for the
   * same id replaces the first.
   */
  private static final SparseArray<BindingFactory> FACTORIES = new SparseArray<>();
  /**
   * Keyed by root tag, e.g. "layout/fragment_social_0"; its values are the same layout ids that
   * key FACTORIES.
   */
  private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

  static {
    // Each add pairs a layout's name with its id: here the tag
    // "layout/fragment_privacy_policy_uninstall_0" maps to
    // R.layout.fragment_privacy_policy_uninstall, and that id maps to the binding's constructor.
    add("fragment_privacy_policy_uninstall", R.layout.fragment_privacy_policy_uninstall,
        com.renvolia.templateapp.consent.databinding.FragmentPrivacyPolicyUninstallBindingImpl::new);
    add("activity_privacy_policy", R.layout.activity_privacy_policy,
        com.renvolia.templateapp.consent.databinding.ActivityPrivacyPolicyBindingImpl::new);
    add("fragment_privacy_policy", R.layout.fragment_privacy_policy,
        com.renvolia.templateapp.consent.databinding.FragmentPrivacyPolicyBindingImpl::new);
    // The name string must be exactly the NAME in the root's tag. If it is not, the id's factory
    // still exists, but getLayoutId returns 0 for the real tag and getDataBinder throws for views
    // that carry it.
    add("fragment_sleep_timer", R.layout.fragment_sleep_timer,
        com.renvolia.templateapp.databinding.FragmentSleepTimerBindingImpl::new);
    add("fragment_action_bottom_sheet", R.layout.fragment_action_bottom_sheet,
        com.renvolia.templateapp.databinding.FragmentActionBottomSheetBindingImpl::new);
    add("drawer_station_view", R.layout.drawer_station_view,
        com.renvolia.templateapp.databinding.DrawerStationViewBindingImpl::new);
    add("fragment_schedule", R.layout.fragment_schedule,
        com.renvolia.templateapp.databinding.FragmentScheduleBindingImpl::new);
    add("fragment_schedule_day", R.layout.fragment_schedule_day,
        com.renvolia.templateapp.databinding.FragmentScheduleDayBindingImpl::new);
    // This line and several below take their class from the package databinding rather than
    // com.renvolia.templateapp.databinding; the layout name alone doesn't tell which package a
    // binding comes from.
    add("fragment_schedule_detail", R.layout.fragment_schedule_detail, databinding.FragmentScheduleDetailBindingImpl::new);
    add("schedule_episode_item", R.layout.schedule_episode_item, databinding.ScheduleEpisodeItemBindingImpl::new);
    // Home content belts
    add("home_content_belt_od_item_view_theme_one", R.layout.home_content_belt_od_item_view_theme_one, databinding.HomeContentBeltOdItemViewThemeOneBindingImpl::new);
    add("home_content_belt_od_item_view_theme_two", R.layout.home_content_belt_od_item_view_theme_two, databinding.HomeContentBeltOdItemViewThemeTwoBindingImpl::new);
    add("home_content_belt_od_item_view_theme_three", R.layout.home_content_belt_od_item_view_theme_three, databinding.HomeContentBeltOdItemViewThemeThreeBindingImpl::new);
    // Web belt items use ThemeOneItemBinding2Impl, which is separate from the
    // ThemeOneItemBindingImpl that web_item_theme_one uses below; each of these layouts has its
    // own binding.
    add("home_content_belt_web_item_view_theme_one", R.layout.home_content_belt_web_item_view_theme_one, databinding.ThemeOneItemBinding2Impl::new);
    add("home_content_belt_web_item_view_theme_two", R.layout.home_content_belt_web_item_view_theme_two, databinding.ThemeTwoItemBinding2Impl::new);
    add("home_content_belt_web_item_view_theme_three", R.layout.home_content_belt_web_item_view_theme_three, databinding.ThemeThreeItemBinding2Impl::new);
    // Class names here don't follow the layout names (home_hero_default1 builds
    // Default1BindingImpl), so find a layout's binding through this table.
    add("home_hero_default1", R.layout.home_hero_default1, databinding.Default1BindingImpl::new);
    add("home_hero_default2", R.layout.home_hero_default2, databinding.Default2BindingImpl::new);
    add("home_hero_now_playing1", R.layout.home_hero_now_playing1, databinding.NowPlaying1BindingImpl::new);
    add("home_hero_now_playing2", R.layout.home_hero_now_playing2, databinding.NowPlaying2BindingImpl::new);
    add("home_hero_now_playing3", R.layout.home_hero_now_playing3, databinding.NowPlaying3BindingImpl::new);
    add("home_hero_schedule1", R.layout.home_hero_schedule1, databinding.Schedule1BindingImpl::new);
    add("home_hero_tracks1", R.layout.home_hero_tracks1, databinding.Tracks1BindingImpl::new);
    add("home_hero_video1", R.layout.home_hero_video1, databinding.Video1BindingImpl::new);
    // The two home_two_hero layouts have their own bindings, separate from the home_hero ones
    // above.
    add("home_two_hero_now_playing", R.layout.home_two_hero_now_playing, databinding.HomeTwoNowPlayingBindingImpl::new);
    add("home_two_hero_video", R.layout.home_two_hero_video, databinding.HomeTwoVideoBindingImpl::new);
    add("home_hero_podcasts1", R.layout.home_hero_podcasts1, databinding.Podcasts1BindingImpl::new);
    add("home_hero_weblink1", R.layout.home_hero_weblink1, databinding.WebLink1BindingImpl::new);
    add("home_hero_latest_podcast1", R.layout.home_hero_latest_podcast1, databinding.LatestPodcast1BindingImpl::new);
    add("home_hero_image1", R.layout.home_hero_image1, databinding.Image1BindingImpl::new);
    add("view_playbar", R.layout.view_playbar, com.renvolia.templateapp.databinding.ViewPlaybarBindingImpl::new);
    add("fragment_social", R.layout.fragment_social, com.renvolia.templateapp.databinding.FragmentSocialBindingImpl::new);
    // Contacts, web links
    add("fragment_contacts", R.layout.fragment_contacts, com.renvolia.templateapp.databinding.FragmentContactsBindingImpl::new);
    add("fragment_web_detail", R.layout.fragment_web_detail, com.renvolia.templateapp.databinding.FragmentWebDetailBindingImpl::new);
    // The same three themes as the web belt items above, each with its own binding class.
    add("web_item_theme_one", R.layout.web_item_theme_one, databinding.ThemeOneItemBindingImpl::new);
    add("web_item_theme_two", R.layout.web_item_theme_two, databinding.ThemeTwoItemBindingImpl::new);
    add("web_item_theme_three", R.layout.web_item_theme_three, databinding.ThemeThreeItemBindingImpl::new);
    add("fragment_other_apps", R.layout.fragment_other_apps, databinding.FragmentOtherAppsBindingImpl::new);
    add("fragment_record_message", R.layout.fragment_record_message, databinding.FragmentRecordMessageBindingImpl::new);
    add("fragment_news_detail_pager", R.layout.fragment_news_detail_pager,
        com.renvolia.templateapp.databinding.FragmentNewsDetailPagerBindingImpl::new);
    add("fragment_news_detail", R.layout.fragment_news_detail,
        com.renvolia.templateapp.databinding.FragmentNewsDetailBindingImpl::new);
    add("fragment_news_gallery_item", R.layout.fragment_news_gallery_item,
        com.renvolia.templateapp.databinding.FragmentNewsGalleryItemBindingImpl::new);
    add("fragment_news_search", R.layout.fragment_news_search,
        com.renvolia.templateapp.databinding.FragmentNewsSearchBindingImpl::new);
    add("fragment_on_demand_search_result", R.layout.fragment_on_demand_search_result,
        com.renvolia.templateapp.databinding.FragmentOnDemandSearchResultBindingImpl::new);
    add("fragment_video", R.layout.fragment_video, com.renvolia.templateapp.databinding.FragmentVideoBindingImpl::new);
    add("fragment_you_tube", R.layout.fragment_you_tube, com.renvolia.templateapp.databinding.FragmentYouTubeBindingImpl::new);
    add("fragment_you_tube_feed", R.layout.fragment_you_tube_feed,
        com.renvolia.templateapp.databinding.FragmentYouTubeFeedBindingImpl::new);
    add("fragment_you_tube_detail_pager", R.layout.fragment_you_tube_detail_pager,
        com.renvolia.templateapp.databinding.FragmentYouTubeDetailPagerBindingImpl::new);
    // stations, areas, notification categories, default station
    add("area_row", R.layout.area_row, com.renvolia.templateapp.databinding.AreaRowBindingImpl::new);
    add("category_row", R.layout.category_row, com.renvolia.templateapp.databinding.CategoryRowBindingImpl::new);
    add("station_list_item", R.layout.station_list_item, com.renvolia.templateapp.databinding.StationListItemBindingImpl::new);
    add("fragment_areas", R.layout.fragment_areas, com.renvolia.templateapp.databinding.FragmentAreasBindingImpl::new);
    add("fragment_categories", R.layout.fragment_categories, com.renvolia.templateapp.databinding.FragmentCategoriesBindingImpl::new);
    add("fragment_stations", R.layout.fragment_stations, com.renvolia.templateapp.databinding.FragmentStationsBindingImpl::new);
    add("fragment_default_station_selection", R.layout.fragment_default_station_selection, com.renvolia.templateapp.databinding.FragmentDefaultStationSelectionBindingImpl::new);
    add("fragment_tracks", R.layout.fragment_tracks, com.renvolia.templateapp.databinding.FragmentTracksBindingImpl::new);
    add("fragment_favourite_tracks", R.layout.fragment_favourite_tracks,
        com.renvolia.templateapp.databinding.FragmentFavouriteTracksBindingImpl::new);
    add("view_track_item", R.layout.view_track_item, com.renvolia.templateapp.databinding.ViewTrackItemBindingImpl::new);
    add("fragment_alarm_settings", R.layout.fragment_alarm_settings,
        com.renvolia.templateapp.databinding.FragmentAlarmSettingsBindingImpl::new);
    add("fragment_alarm_settings_days", R.layout.fragment_alarm_settings_days,
        com.renvolia.templateapp.databinding.FragmentAlarmSettingsDaysBindingImpl::new);
    add("fragment_settings", R.layout.fragment_settings,
        com.renvolia.templateapp.databinding.FragmentSettingsBindingImpl::new);
    add("fragment_push_notification_token", R.layout.fragment_push_notification_token,
        com.renvolia.templateapp.databinding.FragmentPushNotificationTokenBindingImpl::new);
    // debug dialog, debug home and login pages
    add("fragment_debug_dialog", R.layout.fragment_debug_dialog, app.ui.FragmentDebugDialogBindingImpl::new);
    // These debug and login bindings come from the app.ui package.
    add("fragment_debug_home", R.layout.fragment_debug_home, app.ui.FragmentDebugHomeBindingImpl::new);
    add("fragment_dialog_login", R.layout.fragment_dialog_login, app.ui.FragmentDialogLoginBindingImpl::new);
    // Search
    add("fragment_search", R.layout.fragment_search, com.renvolia.templateapp.databinding.FragmentSearchBindingImpl::new);
    // One layout and binding per search theme, as with the web items above.
    add("search_theme_one", R.layout.search_theme_one, databinding.SearchThemeOneBindingImpl::new);
    add("search_theme_two", R.layout.search_theme_two, databinding.SearchThemeTwoBindingImpl::new);
    add("search_theme_three", R.layout.search_theme_three, databinding.SearchThemeThreeBindingImpl::new);
  }

  /**
   * Fills both tables. A name or id that is added twice keeps its last entry, because both put
   * calls replace.
   */
  private static void add(String name, int layoutId, BindingFactory factory) {
    FACTORIES.put(layoutId, factory);
    LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Layouts never added here get null rather than an error.
    BindingFactory factory = FACTORIES.get(layoutId);
    if (factory == null) {
      return null;
    }
    Object tag = view.getTag();
    // Accepts any tag that add has registered, not only this layout's. A root with no tag, or with
    // e.g. "layout/fragment_social_1", throws, and the message carries the layout id and the tag.
    if (!LAYOUT_IDS.containsKey(tag)) {
      throw new RuntimeException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }
    return factory.create(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This mapper never builds bindings over several root views; it always returns null here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0: "layout/fragment_social_0" gives
    // R.layout.fragment_social, and "layout/none_0" gives 0.
    Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int id) {
    // The reverse of BR: 3 gives "fm", and any id that BR doesn't have gives null.
    return id == BR.viewModel ? "viewModel" : id == BR.fragment ? "fragment" : id == BR.fm ? "fm"
        : id == BR.lso ? "lso" : id == BR.vm ? "vm" : id == BR._all ? "_all" : null;
  }
}
