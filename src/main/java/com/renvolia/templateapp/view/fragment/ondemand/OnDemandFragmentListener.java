/*
 * Declares the calls on-demand screens make on their host. These cover the page indexer they
 * report to and navigate through, one episode's detail page, sharing, starting downloads, and
 * bottom action sheets.
 */
package com.renvolia.templateapp.view.fragment.ondemand;

import java.util.List;

import actionsheet.ActionSheetAction;
import actionsheet.ActionSheetMetadata;
import com.renvolia.templateapp.core.od.ODItem;
import com.renvolia.templateapp.utils.PageIndexer;
import download.DownloadRequest;
import share.ShareTask;

/**
 * What the on-demand screens hand up to their host: its page indexer, an episode to show, sharing,
 * downloads and action sheets.
 */
public interface OnDemandFragmentListener {

    /**
     * Kotlin callers read this getter as the pageIndexer property, as in listener?.pageIndexer.
     */
    PageIndexer getPageIndexer();

    void showOnDemandDetailPage(ODItem odItem);

    void share(ShareTask shareTask);

    void startDownload(DownloadRequest downloadRequest);

    void displayBottomActionSheet(ActionSheetMetadata metadata, List<ActionSheetAction> actions);
}
