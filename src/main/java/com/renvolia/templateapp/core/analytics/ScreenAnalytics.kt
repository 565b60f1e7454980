package com.renvolia.templateapp.core.analytics

/** A screen whose views are recorded: AnalyticsRepo sends a screen-view event each time it resumes. */
interface ScreenAnalytics
