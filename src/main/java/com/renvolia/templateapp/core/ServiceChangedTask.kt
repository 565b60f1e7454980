/*
 * Sends a service change using TemplateAppCore's current serviceName and serviceId.
 */
package com.renvolia.templateapp.core

internal suspend fun onServiceChangedTask() {

    TemplateAppCore.sendServiceChange(TemplateAppCore.serviceName, TemplateAppCore.serviceId)

}
