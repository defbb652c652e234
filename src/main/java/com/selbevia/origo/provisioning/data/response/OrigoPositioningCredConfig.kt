package com.selbevia.origo.provisioning.data.response

import java.io.Serializable

/**
 * The credential configuration part of a positioning response; nothing reads its content.
 */
class OrigoPositioningCredConfig : Serializable
