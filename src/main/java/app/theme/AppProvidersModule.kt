/*
 * Gathers the current station style, app strings and theme colors from shared app state. Each
 * color is wrapped in its own type so callers can tell them apart, and a missing primary color
 * becomes an empty string.
 */
package app.theme

import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.styles.Styles

object AppProvidersModule {

    // the current station style
    fun provideStationStyle(): Styles.Style = TemplateAppCore.currentStationStyle

    fun provideAppStrings(): Languages.Language.Strings = LanguagesFeedRepo.getStrings()

    fun providePrimaryColor(): PrimaryColor = PrimaryColor(TemplateAppCore.getPrimaryColor().orEmpty())

    fun provideHeroIconColor(): HeroIconColor = HeroIconColor(TemplateAppCore.getHeroIconColor())

    fun providePlayBarBgColor(): PlayBarBgColor = PlayBarBgColor(TemplateAppCore.getPlayBarBgColor())

}
