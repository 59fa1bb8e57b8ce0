package jalralio.seusuario;

/**
 * The signed-in user. Sign-in is not part of this module: the start sets the address from its
 * setting.
 */
public class PUsuarios {

    /** E-mail address of the signed-in user. */
    public static String fEMail;
}
