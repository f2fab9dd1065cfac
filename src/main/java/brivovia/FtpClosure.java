package brivovia;

import com.jcraft.jsch.Logger;

class FtpClosure implements Logger {
    final Ftp ftp;

    FtpClosure(Ftp ftp) {
        this.ftp = ftp;
    }

    public boolean isEnabled(int level) {
        return level == Logger.FATAL || level == Logger.ERROR   ?
                Ftp.access$000().isErrorEnabled() : (level == Logger.WARN ? Ftp.access$000().isWarnEnabled() :
                (level == Logger.INFO ? Ftp.access$000().isInfoEnabled() : Ftp.access$000().isDebugEnabled()));
    }

    public void log(int level, String message) {
        if (level == Logger.FATAL || level == Logger.ERROR) {
            Ftp.access$000().error( "[JSCH] "+ message);
        } else if ( level == Logger.WARN) {
            Ftp.access$000().warn("[JSCH] "+ message);
        } else if (level == Logger.INFO) {
            Ftp.access$000().info("[JSCH] "+ message) ;
        } else {
            Ftp.access$000().debug("[JSCH] " + message);
        }
    }
}
