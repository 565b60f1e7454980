package com.renvolia.templateapp.view.adapter.schedule

/** How many days the schedule pages through: a week from today, or two weeks from a week before today. */
enum class ScheduleFormat { SEVEN_DAY, FOURTEEN_DAY }
