package app.progress

class ProgressState(val inProgress: Boolean, val progressType: ProgressType)
