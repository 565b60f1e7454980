/*
 * Robolectric tests of the view-model base class against a started app. Each test's instance
 * builds a Backend, which starts the app on the stub server and waits for its startup document,
 * and @After stops it. The tests check four things: a view model made outside any activity carries
 * the served styles and strings; a fragment's layout shows its view model's texts; a child view
 * model is cleared with its parent and made anew on the next read; and the adapter helper gives a
 * new view model on each call.
 */
package viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView.ViewModelAdapter
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView.ViewModelHolder
import com.renvolia.templateapp.R
import com.renvolia.templateapp.consent.view.fragment.privacypolicyuninstall.PrivacyPolicyUninstallFragment
import com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicyuninstall.PrivacyPolicyUninstallFragmentVM
import com.renvolia.templateapp.core.TemplateAppCore
import com.renvolia.templateapp.core.recyclerViewAdapterAIMViewModelLazy
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.Backend
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    /**
     * JUnit 4 makes a new instance for each test, so this startup runs before every test method.
     */
    private val backend = Backend().apply {
        startApp()
        awaitStartup()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aViewModelIsMadeWithTheCurrentStylesAndStrings() {
        // A fresh store and the plain factory make the view model through its no-argument
        // constructor, with no activity or fragment involved.
        val vm = ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())[PrivacyPolicyUninstallFragmentVM::class.java]

        assertEquals("#C62828", vm.style.primaryColor)
        assertEquals("#C62828", vm.primaryColor.color)
        assertEquals("Terms and Conditions", vm.strings.settings_menu_option_terms)
    }

    @Test
    fun aFragmentBindsItsLayoutToItsViewModel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, PrivacyPolicyUninstallFragment()).commitNow()
        // The title is filled in after the commit, not during it; the safe calls count a missing
        // view or text as not ready yet.
        awaitUntil { activity.findViewById<TextView>(R.id.txtTitle)?.text?.isNotEmpty() == true }

        assertEquals("You declined the privacy policy", activity.findViewById<TextView>(R.id.txtTitle).text)
        assertTrue(activity.findViewById<TextView>(R.id.txtMessage).text.startsWith("The app can only be used"))
    }

    class Parent : BaseViewModel() {
        val child by ChildAIMViewModelLazy(this, Child::class)
    }

    class Child : BaseViewModel() {
        var cleared = false
        override fun onCleared() {
            cleared = true
            super.onCleared()
        }
    }

    @Test
    fun aChildViewModelIsClearedWithItsParent() {
        // Only the set-up activity's existence matters here; its controller is not kept.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val parent = Parent()
        val child = parent.child

        parent.onCleared()

        assertTrue(child.cleared)
        // Reading the child again after clearing gives a new instance, so the delegate does not
        // hand back the cleared one.
        assertNotSame(child, parent.child)
    }

    /**
     * Has no items and makes no holders; it serves only as the owner passed to
     * recyclerViewAdapterAIMViewModelLazy.
     */
    private class ItemAdapter : ViewModelAdapter<ViewModelHolder<PrivacyPolicyUninstallFragmentVM>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = throw UnsupportedOperationException()
        override fun onBindViewHolder(holder: ViewModelHolder<PrivacyPolicyUninstallFragmentVM>, position: Int) {}
        override fun getItemCount() = 0
        override fun cleanUp() {}
    }

    @Test
    fun anAdapterGetsAViewModelPerItemFromTheCurrentActivity() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val adapter = ItemAdapter()

        val first = recyclerViewAdapterAIMViewModelLazy(adapter, PrivacyPolicyUninstallFragmentVM::class)
        val second = recyclerViewAdapterAIMViewModelLazy(adapter, PrivacyPolicyUninstallFragmentVM::class)

        assertNotSame(first, second)
        // The strings are those of the started app, as in the first test.
        assertEquals("Cancel", first.strings.cancel)
    }
}
