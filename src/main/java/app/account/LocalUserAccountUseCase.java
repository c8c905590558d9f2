/*
 * Contract for reading and replacing one string value through getter and setter.
 */
package app.account;

public interface LocalUserAccountUseCase {
    String getValue();
    void setValue(String s);
}
