package miretro

object Ids {
    const val emailButton = R.id.emailButton
    const val phoneButton = R.id.phoneButton
    const val noneButton = R.id.noneButton
}
