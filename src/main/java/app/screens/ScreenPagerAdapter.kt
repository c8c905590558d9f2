/*
 * Maps each ViewPager2 page position to an entry of the screens list and creates a fresh camera or
 * NFC scanning fragment for that page.
 */
package app.screens

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.nfc.NfcScanCardFragment
import cardscan.CameraScanCardFragment
import screens.ScreenKind

/**
 * View pager adapter for screen kinds.
 */
class ScreenPagerAdapter(fragment: Fragment, private val screens: List<ScreenKind>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = screens.size

    override fun createFragment(position: Int): Fragment {
        return when(screens[position]) {
            ScreenKind.CAMERA -> CameraScanCardFragment.newInstance()
            ScreenKind.NFC -> NfcScanCardFragment.newInstance()
        }
    }

    /**
     * A position outside the list throws, just as it does in createFragment.
     */
    fun getScreenId(position: Int): Int {
        return screens[position].screenName
    }
}
