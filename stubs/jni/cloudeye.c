/* Stand-in for the CloudEye camera vendor's native libraries (filled by the stand-ins work). */
