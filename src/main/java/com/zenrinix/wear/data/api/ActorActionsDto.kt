package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
class ActorActionsDto
