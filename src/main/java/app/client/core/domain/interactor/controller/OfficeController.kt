package app.client.core.domain.interactor.controller

/** The parts that make up one office (region) of the cabinet. */
interface OfficeController
