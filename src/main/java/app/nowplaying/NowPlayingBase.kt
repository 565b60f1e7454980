package app.nowplaying

import actionsheet.ActionSheetMetadata
import base.BaseViewModel2

/**
 * Subclasses override getNowPlayingMetadata; by default it returns nulls and empty strings.
 */
abstract class NowPlayingBase<T : BaseViewModel2.BaseView> : BaseViewModel2<T>() {

    /**
     * Gets metadata for the now playing widget
     *
     * @return [ActionSheetMetadata] - metadata for the now playing widget
     */
    open fun getNowPlayingMetadata() = ActionSheetMetadata(null, null, null, "", "")
}
