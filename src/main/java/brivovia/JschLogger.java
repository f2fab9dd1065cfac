/*
 * Passes JSch's log calls on to Ftp's log and prefixes each message with "[JSCH]". FATAL and ERROR
 * go to error, WARN to warn and INFO to info. Any other level goes to debug. isEnabled uses the
 * same mapping, so a level counts as enabled exactly when its target level is.
 */
package brivovia;

import com.jcraft.jsch.Logger;

class JschLogger implements Logger {

    public boolean isEnabled(int level) {
        return level == Logger.FATAL || level == Logger.ERROR   ?
                Ftp.getLog().isErrorEnabled() : (level == Logger.WARN ? Ftp.getLog().isWarnEnabled() :
                (level == Logger.INFO ? Ftp.getLog().isInfoEnabled() : Ftp.getLog().isDebugEnabled()));
    }

    public void log(int level, String message) {
        if (level == Logger.FATAL || level == Logger.ERROR) {
            Ftp.getLog().error( "[JSCH] "+ message);
        } else if ( level == Logger.WARN) {
            Ftp.getLog().warn("[JSCH] "+ message);
        } else if (level == Logger.INFO) {
            Ftp.getLog().info("[JSCH] "+ message) ;
        } else {
            // Catches DEBUG and any level number not tested above.
            Ftp.getLog().debug("[JSCH] " + message);
        }
    }
}
