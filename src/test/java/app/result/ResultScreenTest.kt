package app.result

import app.payment.PayResult
import app.payment.PayResultType
import app.payment.PostPayAction
import app.payment.models.ScenarioType
import app.paymentresult.ResultScreenFactory as ScreenFactory
import app.payresult.ErrorItemData
import app.payresult.ResultButton
import app.payresult.ResultScreenActionType
import app.payresult.ResultScreenData
import app.payresult.SimpleResultData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment7.ErrorDomainModel
import payment9.LewisBannerFilter
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ResultMessageProvider
import java.lang.reflect.Proxy
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ResultScreenTest {

    /**
     * A proxy whose every method returns null; usable only where the called methods return objects
     * or nothing, since null for a primitive return throws.
     */
    private inline fun <reified T> silent(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private val messages = object : ResultMessageProvider {
        // Every message is a pay error carrying the given action, NOTHING when none, so the test
        // can read which action a button chose.
        override fun getResultMessage(mtsPayActionType: PostPayAction?, errorDomainModel: ErrorDomainModel?) =
            PayResult(PayResultType.PAY_ERROR, action = mtsPayActionType ?: PostPayAction.NOTHING, error = errorDomainModel)
    }

    private fun viewModel(screen: ResultScreenData): ResultScreenViewModel =
        ResultScreenFactory.createViewModel(
            object : ScreenFactory { override fun createScreen() = screen },
            messages, silent<PaySdkView>(), silent<PaymentView>(), LewisBannerFilter()
        ).create(androidx.lifecycle.ViewModel::class.java) as ResultScreenViewModel

    @Test
    fun errorScreenCopiesErrorAndClosesToSupport() {
        val items = listOf(ErrorItemData(1, description = "req-42"))
        val screen = SimpleResultData(
            listOf(ResultButton.COPY_ERROR, ResultButton.CALL_SUPPORT), ScenarioType.UNKNOWN, "Internet", "7999",
            BigDecimal.TEN, "Card", ErrorDomainModel.notEnoughMoney(), items, null
        )
        val model = viewModel(screen)
        model.onStart()
        // onStart publishes the factory's screen data unchanged.
        assertSame(screen, model.navigation.value)

        model.onButtonClick(ResultButton.COPY_ERROR)
        // Copying the error publishes its items.
        assertEquals(items, model.buttons.value)

        model.onButtonClick(ResultButton.CALL_SUPPORT)
        val state = model.screenState.value!!
        assertEquals(ResultScreenActionType.CLOSE, state.resultScreenActionType)
        // Support closes the screen with an action to open support.
        assertEquals(PostPayAction.SHOULD_OPEN_SUPPORT, state.resultMessage.action)
    }
}
