package functions

interface RetryHandler
