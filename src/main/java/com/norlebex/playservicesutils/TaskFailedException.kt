/*
 * An Exception subclass that carries only a message string.
 */
package com.norlebex.playservicesutils

class TaskFailedException(message: String) : Exception(message)
