package app.services

// The services the container hands out to app.providers
interface TokenStore
interface DiffCalculator
interface DataMapper
interface HttpSession
interface SearchIndex
interface LayoutEngine
interface SchemaRegistry
interface CacheStore
interface ThemeProvider
interface NotificationHub
interface Preferences
interface AuthGate
interface CryptoHelper
interface ReportBuilder
interface ArchiveWriter
interface ImageDecoder
