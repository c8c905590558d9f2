package payment9

internal interface PaySdkCoreGateway
