package com.welnotor.meetings.data.api.session

import com.welnotor.meetings.data.api.session.dto.SessionPositionDto
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The JSON value is a plain object of programme-group id to position, e.g. {"3": 1, "1": 3}, with
 * no wrapping key; it is read into and written from SessionPositionDto.positionByProgrammeGroup.
 */
object SessionPositionSerializer : KSerializer<SessionPositionDto> {
    private val mapSerializer = MapSerializer(String.serializer(), Int.serializer())

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        SerialDescriptor("com.welnotor.meetings.data.api.session.dto.SessionPositionDto", mapSerializer.descriptor)

    override fun serialize(encoder: Encoder, value: SessionPositionDto) {
        encoder.encodeSerializableValue(mapSerializer, value.positionByProgrammeGroup)
    }

    override fun deserialize(decoder: Decoder): SessionPositionDto =
        SessionPositionDto(positionByProgrammeGroup = decoder.decodeSerializableValue(mapSerializer))
}
