/*
 * Declares only an empty constructor and carries no state or behaviour.
 */
package com.zalrarix.controller;

public class SubjectController {

    public SubjectController() {}
}
