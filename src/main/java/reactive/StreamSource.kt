package reactive

interface StreamSource<T>
