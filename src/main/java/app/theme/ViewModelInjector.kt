/*
 * Supplies dependencies to view models by their declared type, from one supplier per class. The
 * factory builds a view model by calling its first public constructor with a supplied value for
 * each parameter. inject fills the matching fields of a view model that is already built.
 */
package app.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvolia.framework.base.player.Player2
import com.renvolia.framework.player.Player
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import java.lang.reflect.Field
import viewmodel.BaseViewModel

/**
 * Fills the lateinit dependencies a view model declares, and those its constructor takes, by their type, from
 * [AppProvidersModule] and the app's player.
 */
object ViewModelInjector {

    /**
     * Keys match exact classes only: a field or parameter typed as a supertype or subtype of a key
     * gets nothing. Player and Player2 both give the Player object.
     */
    private val providers: Map<Class<*>, () -> Any> = mapOf(
        Styles.Style::class.java to AppProvidersModule::provideStationStyle,
        Languages.Language.Strings::class.java to AppProvidersModule::provideAppStrings,
        PrimaryColor::class.java to AppProvidersModule::providePrimaryColor,
        HeroIconColor::class.java to AppProvidersModule::provideHeroIconColor,
        PlayBarBgColor::class.java to AppProvidersModule::providePlayBarBgColor,
        Player::class.java to { Player },
        Player2::class.java to { Player }
    )

    /** Makes the view models whose constructors take these dependencies; a screen hands it on as its factory. */
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val constructor = modelClass.constructors.first()
            // Every parameter type must be a key, or getValue throws NoSuchElementException.
            return modelClass.cast(constructor.newInstance(*constructor.parameterTypes.map { providers.getValue(it)() }.toTypedArray()))!!
        }
    }

    private val fieldsByClass = HashMap<Class<*>, List<Field>>()

    fun inject(viewModel: BaseViewModel) {
        // Only null fields are filled, so a value that is already set is kept.
        injectedFields(viewModel.javaClass).forEach { field ->
            if (field.get(viewModel) == null) field.set(viewModel, providers.getValue(field.type)())
        }
    }

    private fun injectedFields(type: Class<*>): List<Field> = synchronized(fieldsByClass) {
        fieldsByClass.getOrPut(type) {
            // Walks from the class up to, but not into, BaseViewModel, so fields declared there or
            // above are never filled; the result is cached per class under the lock.
            generateSequence<Class<*>>(type) { it.superclass }
                .takeWhile { it != BaseViewModel::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { it.type in providers }
                .onEach { it.isAccessible = true }
                .toList()
        }
    }
}
