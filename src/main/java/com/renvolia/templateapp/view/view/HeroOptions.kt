package com.renvolia.templateapp.view.view

/** The options a hero slide shows: those in its row, and those behind its MORE option. */
class HeroOptions(val options: List<OptionType>, val overflowOptions: List<OptionType>)
