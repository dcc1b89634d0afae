package com.lib.service.interaction.callbacks

/**
 * Receives the result of ICountService.count; it is handed on to the counting engine as it is.
 */
interface ICountCallback
