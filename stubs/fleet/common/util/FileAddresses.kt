// Stand-in for the host's file helpers (fleet.common.util).
package fleet.common.util

import fleet.api.FileAddress
import fleet.api.FileDescriptor

fun getFileAddress(file: FileDescriptor): FileAddress? = (file as? FileDescriptor.Address)?.address

@get:JvmName("fileAddress")
val FileDescriptor.fileAddress get() = getFileAddress(this)
